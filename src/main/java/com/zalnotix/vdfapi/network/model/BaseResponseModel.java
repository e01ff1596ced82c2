/*
 * Gives subclasses a ready implementation of every overload of the converter interface, and each
 * one passes its argument to Optional.nullIsNothing. Subclasses can then turn their properties
 * into Optional values without writing the conversion themselves.
 */
package com.zalnotix.vdfapi.network.model;

import com.zalnotix.vdfapi.data.structs.Optional;

/**
 * Estrutura base para criação dos objetos de dados na camada de negócio da solução.
 */
public abstract class BaseResponseModel implements PojoOptionalPropertyConverter
{
    /**
     * Because the interface is implemented raw, this overload takes Object and catches any
     * argument whose static type matches none of the boxed-type overloads below.
     */
    @Override
    public Optional<?> convertToOptionalProperty(final Object pValue) {
        return Optional.nullIsNothing(pValue);
    }

    @Override
    public Optional<String> convertToOptionalProperty(final String pValue) {
        return Optional.nullIsNothing(pValue);
    }

    @Override
    public Optional<Boolean> convertToOptionalProperty(final Boolean pValue) {
        return Optional.nullIsNothing(pValue);
    }

    @Override
    public Optional<Integer> convertToOptionalProperty(final Integer pValue) {
        return Optional.nullIsNothing(pValue);
    }

    @Override
    public Optional<Long> convertToOptionalProperty(final Long pValue) {
        return Optional.nullIsNothing(pValue);
    }

    @Override
    public Optional<Double> convertToOptionalProperty(final Double pValue) {
        return Optional.nullIsNothing(pValue);
    }

    @Override
    public Optional<Float> convertToOptionalProperty(final Float pValue) {
        return Optional.nullIsNothing(pValue);
    }
}
