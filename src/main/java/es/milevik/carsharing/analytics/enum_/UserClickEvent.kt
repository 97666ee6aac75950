/*
 * Lists click and app-lifecycle analytics events. Each event carries a type, a clicked-button id,
 * a name and a description. Omitted arguments fall back to the text "null", or, for description,
 * to nameField.
 */
package es.milevik.carsharing.analytics.enum_

enum class UserClickEvent(
    val eventType: String,
    val buttonClicked: String = "null",
    val nameField: String,
    val description: String = nameField,
    val actionArgs: String = "null"
) {
    /**
     * Positional order is eventType, buttonClicked, nameField, description.
     */
    Login("session_start", "login", "session start", "login button click"),
    Logout("session_end", "logout", "session end", "logout button click"),
    /**
     * With three arguments, description copies nameField: "menu button click".
     */
    MenuButton("menu_button_click", "menu_button", "menu button click"),
    BestyButton("besty_menu_click", "besty_button", "besty menu click"),
    VehicleAutonomyFilter("vehicle_autonomy_filter", "apply_filter", "vehicle autonomy filter"),
    VehicleTypeFilter("vehicle_type_filter", "apply_filter", "vehicle type filter"),
    /**
     * Named arguments skip buttonClicked, which stays "null".
     */
    AppMinimization("application_minimization",
        nameField = "application minimization",
        description = "application minimization (works in background)"),
    AppMaximization("application_maximization",
        nameField = "application maximization",
        description = "application maximization (works in foreground)"),
    BundlesClick("zity_bundles_click", "bundles", "zity bundles click", ),
    UpdateProfile("update_profile", "update_profile", "update profile", "update profile"),
    /**
     * Both fee events share eventType "extra_fee_popup" and differ only in buttonClicked.
     */
    FeeAccepted("extra_fee_popup","fee_accepted","extra fee popup","extra fee popup"),
    FeeRejected("extra_fee_popup","fee_rejected","extra fee popup","extra fee popup")
}
