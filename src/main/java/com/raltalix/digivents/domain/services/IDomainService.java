/*
 * Bound used by Digivents.getDomainService and by the type of its service cache.
 */
package com.raltalix.digivents.domain.services;

public interface IDomainService {
}
