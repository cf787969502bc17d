package fragment;

/**
 * A page of the controller stack.
 */
public interface BaseFragment {
}
