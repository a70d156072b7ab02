/*
 * Holds a private lambda that, each time it runs, builds a network client for the dati base URL
 * and creates a DatiApiService from it.
 */
package com.dranoto.mtdzq.core.network

private val DatiServiceFactory = { NetworkClientFactory.create("http://quiz-api.example/dati/api/index.php/", true).create(DatiApiService::class.java) }
