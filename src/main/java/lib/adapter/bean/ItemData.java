package lib.adapter.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a BaseBindingAdapter list: it holds the row's bean, which the item binder casts back.
 */
public class ItemData {
    private final Object data;

    public ItemData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /**
     * Wraps each bean of the list in its own ItemData, in the same order.
     */
    public static List<ItemData> wrap(List<?> list) {
        List<ItemData> items = new ArrayList<>();
        for (Object data : list) {
            items.add(new ItemData(data));
        }
        return items;
    }
}
