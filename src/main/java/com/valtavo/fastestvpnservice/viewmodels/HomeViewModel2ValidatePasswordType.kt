package com.valtavo.fastestvpnservice.viewmodels

import com.google.gson.reflect.TypeToken
import com.valtavo.fastestvpnservice.beans.DataResponse
import com.valtavo.fastestvpnservice.beans.TokenResponse

/* Captures the generic response type for Gson deserialization. */ class HomeViewModel2ValidatePasswordType : TypeToken<DataResponse<TokenResponse>>()
