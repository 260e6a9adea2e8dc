package ro.privavel.generalradio.data.model.api

import ro.privavel.dancefm.SongsDataConfig

/**
 * The tracks response has one Gson model, the older version's SongsDataConfig; these names point
 * at it.
 */
typealias ApiDataSongs = SongsDataConfig

typealias ApiSong = SongsDataConfig.Data.HistorySongs
