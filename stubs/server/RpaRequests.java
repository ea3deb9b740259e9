/* Stand-in back end (see ReplacementServer): the request types of one part of the app. */
package server;

class RpaRequests {
    RpaRequests(ReplacementServer server) {
    }
}
