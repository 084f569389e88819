package com.valtavo.fastestvpnservice.helpers

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.ProductFeatures

class BasePreferenceHelperFeaturesListType internal constructor() : TypeToken<List<ProductFeatures>>() {

}
