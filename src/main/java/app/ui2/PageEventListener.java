/*
 * Declares callbacks for start, integer progress, finish, and named events with string parameters.
 */
package app.ui2;

import java.util.Map;

public interface PageEventListener {

	void onStart();

	void onProgress(int progress);

	void onFinish();

	void onEvent(String eventCode, Map<String, String> param);

}
