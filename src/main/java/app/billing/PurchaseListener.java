package app.billing;

/**
 * Marks the activity that hears about purchases. BillingManager keeps it as its listener and casts
 * it to MainActivity for the work, so nothing more is needed here.
 */
public interface PurchaseListener {
}
