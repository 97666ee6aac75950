/*
 * Lists the app's deep-link destinations and resolves raw strings to one of them. Each destination
 * has a custom-scheme string and may also have an https url. Resolution trims the input and picks
 * the first constant whose schema, or non-empty url, equals it, with None given as the default. A
 * Uri passed in is stored on the matched constant itself, so every holder of that constant shares
 * it until a later call with data replaces it. A null data leaves any earlier Uri in place.
 */
package es.milevik.carsharing.notifications.push.model

import android.net.Uri
import es.milevik.carsharing.common.extensions.firstOrDefault

/**
 * url defaults to empty, and from never compares an empty url, so entries without one resolve only
 * by schema.
 */
enum class DeepLink(val schema: String, val url: String = "", var uri: Uri? = null) {

  MySavingPacks("zity://my_saving_packs"),

  MyPromos("zity://my_promos", "https://app.example/my_promos"),

  MapWorldpaySuccess(
    "zity://map_worldpay_success",
    "https://app.example/map_worldpay_success"
  ),

  WorldpaySuccess(
    "zity://default_worldpay_success",
    "https://app.example/default_worldpay_success",
  ),

  WorldpayError(
    "zity://default_worldpay_error",
    "https://app.example/default_worldpay_error",
  ),

  WorldpayCancel(
    "zity://default_worldpay_cancel",
    "https://app.example/default_worldpay_cancel",
  ),

  Besty("zity://besty", "https://app.example/besty"),

  MyData("zity://my_data"),

  MyProfile("zity://my_data/my_profile"),

  ProductsAndServices("zity://my_data/products_and_services"),

  ProductsAndServicesProtectionPlus("zity://my_data/products_and_services/protection_plus"),

  MyTrips("zity://my_trips"),

  MyWallet("zity://my_wallet"),

  AddPromoCode("zity://add_promo_code"),

  MyWalletPersonalProfile("zity://my_cards"),

  MyWalletBusinessProfile("zity://my_business_cards"),

  AddPersonalPaymentMethod("zity://add_personal_payment_method"),

  AddPersonalBusinessMethod("zity://add_business_payment_method"),

  Bonus4Friends("zity://bonus_4_friends"),

  TermsAndConditions("zity://terms_and_conditions"),

  RecoverPassword("zity://recover_password"),

  HelpSystem("zity://help_system"),

  HelpSystemSuggestions("zity://help_system/suggestions"),

  CreatePersonalAccount("zity://create_personal_account"),

  CreateBusinessAccount("zity://create_business_account"),

  Map("zity://map"),

  Subscriptions("zity://subscriptions"),

  /**
   * Fallback when nothing matches; its empty schema also matches an input that trims to empty.
   */
  None("");

  companion object {
    fun from(string: String, data: Uri? = null): DeepLink {
      val link = values().firstOrDefault(
        None,
      ) { it.schema == string.trim() || (it.url.isNotEmpty() && it.url == string.trim()) }

      if (data != null) {
        link.uri = data
      }
      return link
    }
  }
}
