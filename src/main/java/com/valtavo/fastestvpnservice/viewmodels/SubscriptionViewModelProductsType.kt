package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.ProductFeatures

class SubscriptionViewModelProductsType internal constructor() : TypeToken<DataResponse<ArrayList<ProductFeatures>>>() {}
