package com.zalnotix.vdfapi.network.model;

import com.zalnotix.vdfapi.data.structs.Optional;

/**
 * Interface para conversão de propriedades opcionais em objetos automaticamente gerados na
 * camada de dados da solução.
 *
 * @param <T> Tipo de resposta esperado da API.
 */
public interface PojoOptionalPropertyConverter<T>
{
    /**
     * Método abstrato para conversão de uma propriedade genérica em uma propriedade opcional.
     *
     * @param pValue Valor da propriedade a ser convertido.
     * @return Representação opcional da propriedade.
     */
    Optional<T> convertToOptionalProperty(final T pValue);

    /**
     * Método abstrato para conversão de uma propriedade do tipo texto em uma propriedade opcional.
     *
     * @param pValue Valor da propriedade a ser convertido.
     * @return Representação opcional da propriedade.
     */
    Optional<String> convertToOptionalProperty(final String pValue);

    /**
     * Método abstrato para conversão de uma propriedade do tipo booleana em uma propriedade opcional.
     *
     * @param pValue Valor da propriedade a ser convertido.
     * @return Representação opcional da propriedade.
     */
    Optional<Boolean> convertToOptionalProperty(final Boolean pValue);

    /**
     * Método abstrato para conversão de uma propriedade do tipo inteiro em uma propriedade opcional.
     *
     * @param pValue Valor da propriedade a ser convertido.
     * @return Representação opcional da propriedade.
     */
    Optional<Integer> convertToOptionalProperty(final Integer pValue);

    /**
     * Método abstrato para conversão de uma propriedade do tipo longo inteiro em uma propriedade opcional.
     *
     * @param pValue Valor da propriedade a ser convertido.
     * @return Representação opcional da propriedade.
     */
    Optional<Long> convertToOptionalProperty(final Long pValue);

    /**
     * Método abstrato para conversão de uma propriedade do tipo real de precisão dupla em uma propriedade opcional.
     *
     * @param pValue Valor da propriedade a ser convertido.
     * @return Representação opcional da propriedade.
     */
    Optional<Double> convertToOptionalProperty(final Double pValue);

    /**
     * Método abstrato para conversão de uma propriedade do tipo real de precisão simples em uma propriedade opcional.
     *
     * @param pValue Valor da propriedade a ser convertido.
     * @return Representação opcional da propriedade.
     */
    Optional<Float> convertToOptionalProperty(final Float pValue);
}
