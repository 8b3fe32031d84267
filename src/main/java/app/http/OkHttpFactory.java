package app.http;

/**
 * Set on AppLog at start-up as the HTTP client factory; EncodingUtils builds its own okhttp client,
 * so nothing reads it yet.
 */
public class OkHttpFactory {
}
