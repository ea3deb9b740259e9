/* Stand-in back end (see ReplacementServer): the request types of one part of the app. */
package server;

class CoreRequests {
    CoreRequests(ReplacementServer server) {
    }
}
