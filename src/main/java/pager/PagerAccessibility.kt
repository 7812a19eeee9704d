package pager

/** Accessibility actions of a pager. */
class PagerAccessibility(@JvmField val viewPager: Any)
