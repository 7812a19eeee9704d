package support

import coil.EventListener

/** The loader's event listeners: none is registered. */
class ListenerRegistry : EventListener.Factory by EventListener.Factory.NONE
