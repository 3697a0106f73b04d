// Stand-in for the app's server (see StandIn): the endpoints of one part of the app.
package standin;

class Merchants {

	static void routes(StandIn s) {
	}
}
