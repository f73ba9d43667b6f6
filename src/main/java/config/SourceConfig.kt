package config

import defaults.SuggestionsDefaults

/** What the suggestions source and mapper share: the notification's fixed values and how many items it offers. */
class SourceConfig(val defaults: SuggestionsDefaults, val limit: Int)
