package com.zalnotix.vdfapi.network.collection;

/**
 * Coleção de endpoints.
 */
public interface EndpointCollection
{

}
