package com.cylelix.lom.data.dataUpdate

/**
 * What an update process of the UpdateManager does:
 * - DOWNLOAD: first install of a training (content, and medias if requested)
 * - UPDATE: install of a new version of a downloaded training
 * - MEDIAS: download of the medias (videos, sounds) of a downloaded training, for offline use
 */
enum class UpdateType {
    DOWNLOAD,
    UPDATE,
    MEDIAS
}
