package com.evmerel.account.oauth;

/** The login button's click data source. */
public class ClickDetector extends MdidIdSource {
}
