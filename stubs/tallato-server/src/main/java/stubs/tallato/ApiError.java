/*
 * Part of the ticketing server replacement (see TallatoServer): an error answered in the API's
 * envelope, {"data": {}, "errors": [{"code": .., "message": ..}]}, with an HTTP status.
 */
package stubs.tallato;

final class ApiError extends Exception {

    final int status;
    final int code;

    ApiError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }

    static ApiError notAuthenticated() {
        return new ApiError(401, 50020, "Your session has expired. Please log back in.");
    }

    static ApiError missing(String name) {
        return new ApiError(400, 50110, "Parameters are invalid: " + name + " is required.");
    }

    static ApiError notFound(String what) {
        return new ApiError(404, 50404, what + " could not be found.");
    }
}
