package unnamed;

/**
 * Pager of a plain module: binds items page by page, with no indicator.
 */
final class ModuleCardItem extends CardPagerBase {
}
