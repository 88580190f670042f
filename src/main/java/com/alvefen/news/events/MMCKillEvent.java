package com.alvefen.news.events;

/**
 * Killswitch for MMC.
 */
class MMCKillEvent {
}
