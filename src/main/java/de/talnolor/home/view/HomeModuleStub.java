package de.talnolor.home.view;

/*package-local*/ class HomeModuleStub {
}
