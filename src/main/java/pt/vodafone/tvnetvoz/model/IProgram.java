/*
 * Empty marker interface; it declares no methods, so implementing it only tags a type.
 */
package pt.vodafone.tvnetvoz.model;

public interface IProgram {
}
