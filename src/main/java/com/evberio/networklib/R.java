package com.evberio.networklib;

public final class R {
}
