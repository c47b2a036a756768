package de.talnolor.app;

/**
 * Die Perl-Färbungsart im horizontalen/vertikalen Modus.
 * Es gibt die horizontale und die vertikale Perl.
 *
 * Ist SINGLECOLOR gesetzt, so ist der gesamte Perlbereich farbig.
 * Ist MULTICOLOR_SEPARATE gesetzt:
 *      Bei Fußwegabschnitten ist der Abfahrts- und Ankunftspunkt (und damit der Bereich auf dem sich
 *      die Person bewegt) farbig, der restliche Perlbereich grau.
 *      Bei öffentlichen Verbindungen ist der Abfahrtspunkt farbig während der restliche Perlbereich grau ist.
 * Ist MULTICOLOR_SEPARATE_WALKDOTS gesetzt:
 *      Der Perlbereich wird ausgespart und lediglich farbige Linien dargestellt.
 *      Bei öffentlichen Verkehrsmitteln steht der Abfahrtspunkt farbig hervor.
 *      Bei Fußwegen wird kein Unterschied gemacht 
 */
public enum ColorMode {
    /**
     * The config strings omit underscores: MULTICOLORSEPARATE, MULTICOLORSEPARATEWALKDOTS.
     * WALKDOTS is recognised only for the vertical mode; horizontal falls back to SINGLECOLOR.
     */
    SINGLECOLOR, MULTICOLOR_SEPARATE, MULTICOLOR_SEPARATE_WALKDOTS
}
