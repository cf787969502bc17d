package container;

import android.view.ViewGroup;

import page.SwanBaseFragment;

/**
 * The view that holds a page's content; its top offset keeps the content under the top bar.
 */
public class PageContainer {
    private final ViewGroup view;
    private int topOffset;

    public PageContainer(ViewGroup view) {
        this.view = view;
    }

    public ViewGroup getView() {
        return view;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public void setTopOffset(SwanBaseFragment page, int topOffset) {
        this.topOffset = topOffset;
        view.setPadding(view.getPaddingLeft(), topOffset, view.getPaddingRight(), view.getPaddingBottom());
    }
}
