/*
 * Envelope of every JSON answer; result maps to the "Result" key under ServiceFactory's naming
 * policy.
 */
package com.raltalix.digivents.application.services;

public class ServiceResponse<T> {
    public T result;
}
