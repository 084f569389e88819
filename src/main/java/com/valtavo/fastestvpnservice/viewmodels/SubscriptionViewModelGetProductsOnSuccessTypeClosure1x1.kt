package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.ProductFeatures

class SubscriptionViewModelGetProductsOnSuccessTypeClosure1x1 internal constructor() : TypeToken<DataResponse<ArrayList<ProductFeatures>>>() {}
