package com.obrelio.fitness.net.model;

/**
 * Envelope of the older record API; the same code and message as the newer one, so its replies go
 * through Utils.handleStatus too.
 */
public class BaseResult extends com.obrelio.fitness.net.result.BaseResult {
}
