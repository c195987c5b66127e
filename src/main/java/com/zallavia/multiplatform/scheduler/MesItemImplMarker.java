/*
 * Empty class with no fields or behavior of its own.
 */
package com.zallavia.multiplatform.scheduler;

public class MesItemImplMarker {
}
