/*
 * Declares an empty subclass that adds nothing and inherits all behavior from DurationUnitBase.
 */
package kotlin.time

import e.a0.DurationUnitBase

class DurationUnitKt : DurationUnitBase()
