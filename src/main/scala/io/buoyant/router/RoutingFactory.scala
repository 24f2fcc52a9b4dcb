/*
 * Identifier: asynchronous mapping from a request to the destination it routes to.
 */
package io.buoyant.router

import com.twitter.finagle.buoyant.Dst
import com.twitter.util.Future

object RoutingFactory {
  type Identifier[Req] = Req => Future[Dst]
}
