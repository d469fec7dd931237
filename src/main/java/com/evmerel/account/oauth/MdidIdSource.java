package com.evmerel.account.oauth;

/** Source of the click data a login button sends along. */
public class MdidIdSource {
}
