package app.fragment

/** One entry of HorizontalCenterSelectorView: its title and, when not 0, its icon. */
data class SelectorItem(val titleRes: Int, val iconRes: Int = 0)
