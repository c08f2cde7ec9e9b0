/*
 * Registers a gRPC load-balancer provider under the policy name "round_robin" with priority 5,
 * always available, that builds a RoundRobinLoadBalancer for each helper. Config parsing ignores
 * the given map and always returns the fixed config "no service config".
 */
package app.loadbalance;

import io.grpc.LoadBalancer;
import io.grpc.LoadBalancerProvider;
import io.grpc.NameResolver;

import java.util.Map;

public final class RoundRobinProvider extends LoadBalancerProvider {

    public static final int DEFAULT_INDEX = 0;

    public RoundRobinProvider() {
    }

    @Override
    public NameResolver.ConfigOrError parseLoadBalancingConfig(Map map) {
        return NameResolver.ConfigOrError.fromConfig("no service config");
    }

    @Override
    public LoadBalancer newLoadBalancer(LoadBalancer.Helper helper) {
        return new RoundRobinLoadBalancer(helper);
    }

    @Override
    public String getPolicyName() {
        return "round_robin";
    }

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
