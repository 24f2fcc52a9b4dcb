/*
 * Destination marker type; Path pairs a name with base and local dtabs.
 */
package com.twitter.finagle.buoyant

import com.twitter.finagle.{Dtab, Path => FPath}

trait Dst

object Dst {
  case class Path(path: FPath, baseDtab: Dtab, localDtab: Dtab) extends Dst
}
