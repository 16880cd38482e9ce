/*
 * The type of the billing plug-in's pendingResultHolder field, which nothing sets or reads.
 */
package unnamed;

public final class ResultHolder {
}
