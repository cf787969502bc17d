/*
 * Keeps a frame's pages in push order, with the last pushed page on top; getTopFragment returns
 * null on an empty stack.
 */
package pagestack;

import java.util.ArrayList;
import java.util.List;

import page.SwanBaseFragment;

/**
 * The page stack of a frame.
 */
public class SwanFragmentManager {
    private final List<SwanBaseFragment> fragments = new ArrayList<>();

    public int getFragmentCount() {
        return fragments.size();
    }

    public SwanBaseFragment getTopFragment() {
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    public void push(SwanBaseFragment fragment) {
        // Pushing the same page twice stores it twice.
        fragments.add(fragment);
    }
}
