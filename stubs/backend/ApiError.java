// Replacement server standing in for the app's backend (see ReplacementServer): an error answer,
// sent as HTTP status + {"error":{"code","message"}}; the code is one the app's local error table knows.
package backend;

final class ApiError extends RuntimeException {

    final int status;
    final String code;

    ApiError(int status, String code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    // The codes this server answers with (listed in the report for the app's error table).
    static ApiError badRequest(String message) { return new ApiError(400, "30105", message); }
    static ApiError unauthorized() { return new ApiError(401, "30103", "Authentication required"); }
    static ApiError forbidden(String message) { return new ApiError(403, "30112", message); }
    static ApiError notFound(String message) { return new ApiError(404, "30214", message); }
    static ApiError noSuchUser() { return new ApiError(404, "30109", "User not found"); }
}
