/*
 * Runs the same client registration checks as the Fabric client test, after loading under
 * NeoForge.
 */
package com.selmerel.aquariumcraft;

import example.Start;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ClientNeoForgeLoadTest {
    @BeforeAll
    static void load() {
        Start.loadNeoForge(true);
    }

    @Test
    void registersClientEntries() {
        ClientFabricLoadTest.assertClientEntries();
    }
}
