/*
 * A focus traversal policy that cycles focus through components in the order they were added. It
 * wraps at both ends and skips disabled components.
 */
package melvivio.sfm.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;

public class ControlTabIndex extends FocusTraversalPolicy {

	private ArrayList components = new ArrayList();

	/**
	 * Insertion order is the tab order. Adding a component twice makes indexOf find only its first
	 * position.
	 */
	public void addIndexedComponent(Component c) {
		components.add(c);
	}

	@Override
	public Component getComponentAfter(Container focusCycleRoot,
			Component aComponent) {

		int index = components.indexOf(aComponent);
		// A component not in the list gives index -1, so focus moves to index 0. With an empty
		// list the modulo divides by zero and throws ArithmeticException.
		index = (index + 1) % components.size();
		if (!((Component) components.get(index)).isEnabled()) {
			// With every component disabled there is none to go to.
			if (components.stream().noneMatch(c -> ((Component) c).isEnabled()))
				return null;
			// Recurses past the disabled component. The noneMatch check guarantees an enabled one
			// exists, so the recursion ends.
			return getComponentAfter(focusCycleRoot, (Component) components
					.get(index));
		}
		return (Component) components.get(index);

	}

	@Override
	public Component getComponentBefore(Container focusCycleRoot,
			Component aComponent) {

		int index = components.indexOf(aComponent);
		// Adding size first keeps the index non-negative. With 4 components, index 0 becomes
		// (0+4-1)%4 = 3, and an unknown component (-1) becomes 2.
		index = (index + components.size() - 1) % components.size();
		if (!((Component) components.get(index)).isEnabled()) {
			if (components.stream().noneMatch(c -> ((Component) c).isEnabled()))
				return null;
			return getComponentBefore(focusCycleRoot, (Component) components
					.get(index));
		}
		return (Component) components.get(index);

	}

	@Override
	public Component getFirstComponent(Container focusCycleRoot) {
		// Returns the first component added, whether or not it is enabled. It throws if the list
		// is empty.
		return (Component) components.get(0);
	}

	@Override
	public Component getDefaultComponent(Container focusCycleRoot) {
		return null;
	}

	@Override
	public Component getLastComponent(Container focusCycleRoot) {
		return null;
	}
	
	public void clear(){
		this.components.clear();
	}
}
