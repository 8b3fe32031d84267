/*
 * Declares reading the current string value, loading it through a callback, and resetting it.
 */
package app.ui2;

import app.callback.BoolCallback;

public interface OaidProvider {
	String currentValue();

	void load(BoolCallback<String> callback);

	void reset();
}
