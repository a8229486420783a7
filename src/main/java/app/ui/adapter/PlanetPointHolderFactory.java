/*
 * Creates a PlanetPointHolder for each grid row and gives every one the same adapter, so they
 * share its selected index and listener.
 */
package app.ui.adapter;

import app.databinding.base.BaseBindingAdapter;

public class PlanetPointHolderFactory extends BaseBindingAdapter.BinderFactory {
    public final PlanetPointAdapter adapter;

    public PlanetPointHolderFactory(PlanetPointAdapter planetPointAdapter) {
        this.adapter = planetPointAdapter;
    }

    @Override
    public BaseBindingAdapter.ItemBinder create() {
        return new PlanetPointHolder(this);
    }
}
