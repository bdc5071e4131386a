/*
 * Stand-in for the AndBase library's AbRequestParams (com.ab.http), which no registry serves: the
 * app only constructs it and never uses it.
 */
package com.ab.http;

public class AbRequestParams {
}
