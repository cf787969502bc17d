package fragment;

/**
 * A page that can be active (resumed) or not.
 */
public interface PageFragment extends BaseFragment {
    boolean isPageActive();
}
