/*
 * Five lifecycle notifications, each taking no arguments and returning nothing.
 */
package app.listener2;

public interface OcrCallback {
  void onStart();

  void onStop();

  void onPause();

  void onResume();

  void onDestroy();
}
