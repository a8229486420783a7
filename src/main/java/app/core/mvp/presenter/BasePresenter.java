package app.core.mvp.presenter;

/**
 * Base of the screens' presenters. The screen hands itself in as the view when it is created
 * (MvpActivity / BaseMvpFragment), so presenters reach it through {@link #view} or getView(); it
 * is null before that.
 */
public class BasePresenter<V> {
    public V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    /**
     * Starts the presenter's own flow; the screen calls it when it is ready. Presenters that have
     * one override it.
     */
    public void start() {
    }
}
