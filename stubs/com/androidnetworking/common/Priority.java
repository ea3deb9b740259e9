/* Stand-in for Fast Android Networking's com.androidnetworking.common.Priority (see AndroidNetworking). */
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
