package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.ProductFeatures
import java.util.ArrayList

/* Captures the generic response type for Gson deserialization. */ class UpgradePriceViewModelGetProductsType : TypeToken<DataResponse<ArrayList<ProductFeatures>>>()
