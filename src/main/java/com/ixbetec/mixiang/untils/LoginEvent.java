package com.ixbetec.mixiang.untils;

/** Posted on EventBus when an account signs in or its name changes. */
public class LoginEvent {
}
